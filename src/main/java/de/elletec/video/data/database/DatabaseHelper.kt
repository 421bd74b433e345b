/*
 * Builds the fixed starter categories used to seed a new database, stamping every entry with the
 * caller's creation time. Each entry carries a display name, section path, page URL, tag path,
 * parent group name and image address. A new array and new objects are built on every call, so
 * callers never share instances.
 */
package de.elletec.video.data.database

import org.joda.time.DateTime

object DatabaseHelper {
    /**
     * All five entries share the single dateCreated value passed in. Their ids stay 0, so Room's
     * autoGenerate assigns real keys when they are inserted.
     */
    fun getDefaultCategories(dateCreated: DateTime): Array<DefaultCategory> {
        // The array keeps the order written here. Its five entries fall under three parent names:
        // Unterhaltung, Nachrichten and Sport.
        val defaultCategories = arrayOf(
            DefaultCategory(
                name = "Stars",
                section = "/unterhaltung/stars",
                url = "https://www.news-portal.example/unterhaltung/stars", ivwTag = "/rtl_portal/unterhaltung/stars",
                parentName = "Unterhaltung",
                image = "https://images.news-portal.example/picpool/69066007/460x0/bild.jpg",
                dateCreated = dateCreated
            ),
            DefaultCategory(
                name = "Royals",
                section = "/unterhaltung/royals",
                url = "https://www.news-portal.example/unterhaltung/royals",
                ivwTag = "/rtl_portal/unterhaltung/royals",
                parentName = "Unterhaltung",
                image = "https://images.news-portal.example/picpool/69066004/460x0/bild.jpg",
                dateCreated = dateCreated
            ),
            DefaultCategory(
                name = "TV",
                section = "/unterhaltung/tv",
                url = "https://www.news-portal.example/unterhaltung/tv",
                ivwTag = "/rtl_portal/unterhaltung/tv",
                parentName = "Unterhaltung",
                image = "https://images.news-portal.example/picpool/69066010/460x0/bild.jpg",
                dateCreated = dateCreated
            ),
            DefaultCategory(
                name = "Nachrichten Home",
                section = "/news",
                url = "https://www.news-portal.example/news",
                ivwTag = "/rtl_portal/news",
                parentName = "Nachrichten",
                image = "https://images.news-portal.example/picpool/69075418/460x0/bild.jpg",
                dateCreated = dateCreated
            ),
            DefaultCategory(
                name = "Formel 1",
                section = "/sport/formel-1",
                url = "https://www.news-portal.example/sport/formel-1",
                ivwTag = "/rtl_portal/sport/formel-1",
                parentName = "Sport",
                image = "https://images.news-portal.example/picpool/69075415/460x0/bild.jpg",
                dateCreated = dateCreated
            )
        )
        return defaultCategories
    }
}
