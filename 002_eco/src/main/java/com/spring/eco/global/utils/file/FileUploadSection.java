/*
 * Lists the upload areas, each pairing a lookup code with a directory name that becomes a relative
 * path ending in the platform's separator. Callers resolve a code through isExistCode or
 * getSection and then read getDirPath.
 */
package com.spring.eco.global.utils.file;

public enum FileUploadSection {

    //임시
    teacher("teacher", "teacher"),
    storage("storage", "storage"),
    publication("publication", "publication"),
    popupzone("popupzone", "popupzone"),
    old("old", "old"),
    newsletter("newsletter", "newsletter"),
    media("media", "media"),
    mainlink("mainlink", "mainlink"),
    info("info", "info"),
    editorfile("editorfile", "editorfile"),
    contents("contents", "contents"),
    bookmagic("bookmagic", "bookmagic"),
    bookCover("bookCover", "bookCover"),
    bbs("bbs", "bbs"),
    privacy("privacy", "privacy"),
    library_history("library_history", "library_history"),

    upload("upload", "upload"),
    bmk001("bmk001", "bmk001"),
    bmk004("bmk004", "bmk004"),
    bmk006("bmk006", "bmk006"),
    bmk007("bmk007", "bmk007"),
    bmk009("bmk009", "bmk009"),
    bmk012("bmk012", "bmk012"),
    bmk013("bmk013", "bmk013"),
    bmk014("bmk014", "bmk014"),
    img("img", "img"),
    image("image","image"),

    //게시판
    BOARD("bd", "board"),

    //소식지
    NEWS("nl", "news"),
    /**
     * NEWS_CT shares the code "nl" with NEWS, so code lookups always return NEWS, the earlier
     * constant.
     */
    NEWS_CT("nl", "news"),

    //도서 정보 공유 게시판 - 주로 에디터에 들어가는 이미지 저장 용도
    SHARE_INFO("si", "share-Info"),

    //도서 표지
    BOOK_COVER("bc", "book-cover"),

    //사서추천 도서 목록 표지
    LIBRN_COMPILATION_COVER("lc", "lib-compilation-cover"),

    //기타 Enter-Screen 전용
    ETC_SCREEN("ecs", "screen"),

    //기타 SMS/LMS 전용
    ETC_SMS("es", "sms"),

    //기타 작은 도서관 이미지 전용
    ETC_LIB("ecl", "lib"),

    //기타 통계 자료 전용
    ETC_STATS("ecst", "stats"),

    POST_INVOICE("post", "invoice"),
    ETC("etc", "etc");

    final String code;
    final String path;

    FileUploadSection(String code, String dirName) {
        this.code = code;
        String osName = System.getProperty("os.name").toLowerCase();
        // The separator is chosen once, when the enum is initialised, from os.name: BOARD becomes
        // "board\" on Windows and "board/" on Linux. Any os.name without these markers, macOS
        // included, gets a backslash.
        if (!osName.contains("nix") && !osName.contains("nux") && !osName.contains("aix")) {
            this.path = dirName + "\\";
        } else {
            dirName = dirName.replace("\\", "/");
            this.path = dirName + "/";
        }
    }

    /**
     * Checks the constants in declaration order with equals. A null code matches nothing and
     * yields false.
     */
    public static boolean isExistCode(String code) {
        for (FileUploadSection section : values()) {
            if (section.getCode().equals(code)) return true;
        }
        return false;
    }

    /**
     * Returns the first constant with the code, or null when none matches, so callers must check
     * for null.
     */
    public static FileUploadSection getSection(String code) {
        for (FileUploadSection section : values()) {
            if (section.getCode().equals(code)) return section;
        }
        return null;
    }


    private String getCode() {
        return code;
    }

    public String getDirPath() {
        return path;
    }
}
