package com.galrotra.app.model;

import java.util.List;

public class DirectoryResponse {

    private String total;
    private List<Directory> directories;

    public String getTotal() {
        return total;
    }

    /**
     * Returns the directories list; null when the response had none.
     */
    public List<Directory> getDirectories() {
        return directories;
    }

}
