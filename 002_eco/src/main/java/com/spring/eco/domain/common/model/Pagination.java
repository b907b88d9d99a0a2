package com.spring.eco.domain.common.model;

import lombok.Data;

/**
 * Page position of a list query and the total row count the service sets after counting.
 */
@Data
public class Pagination {
    private int currentPageNo;
    private int sizePerPage;
    private int totalRecordCount;

    /**
     * Offset of the page's first row (LIMIT ... OFFSET in the list statement); page 1 starts at 0.
     */
    public int getFirstRecordIndex() {
        return (currentPageNo - 1) * sizePerPage;
    }
}
