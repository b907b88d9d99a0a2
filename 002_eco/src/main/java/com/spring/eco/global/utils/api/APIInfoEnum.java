/*
 * Catalog of external HTTP endpoints, each pairing a request URL with an HTTP method string. All
 * three constants use GET.
 */
package com.spring.eco.global.utils.api;

public enum APIInfoEnum {

  /**
   * METHOD_GET is a compile-time constant, so it can be referenced here even though it is declared
   * after the constants.
   */
  ALADIN_OPEN_API_SEARCH("http://www.aladin.co.kr/ttb/api/ItemSearch.aspx?ttbkey=YOUR_TTB_KEY&SearchTarget=Book&output=JS&Version=20070901&Sort=Title&partner=eco&InputEncoding=utf-8&Omitkey=1&outofStockfilter=1", APIInfoEnum.METHOD_GET)
 ,ALADIN_OPEN_API_DETAIL("http://www.aladin.co.kr/ttb/api/ItemLookUp.aspx?ttbkey=YOUR_TTB_KEY&partner=eco&includeKey=1", APIInfoEnum.METHOD_GET)
  ,KAKAO_OPEN_API_GPS_XY("https://dapi.kakao.com/v2/local/search/address.JSON", APIInfoEnum.METHOD_GET);

  public static final String METHOD_GET = "GET";

  public static final String METHOD_POST = "POST";

  /**
   * The setters are public and each enum constant is a single JVM-wide instance, so a change
   * affects every caller.
   */
  private String url;
  private String type;

  APIInfoEnum(String url, String type) {

    this.setUrl(url);
    this.setType(type);
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }
}
