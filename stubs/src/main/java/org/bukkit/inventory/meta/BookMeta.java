// Stand-in for Bukkit's BookMeta: a book's title, author and pages.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

public class BookMeta implements ItemMeta {
    private final List<String> pages = new ArrayList<>();
    private String title;
    private String author;

    /**
     * Keeps any length; Bukkit's limits titles to 32 characters.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void addPage(String... newPages) {
        pages.addAll(List.of(newPages));
    }

    public List<String> getPages() {
        return pages;
    }
}
