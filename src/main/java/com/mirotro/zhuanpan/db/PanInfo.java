/*
 * A plain data holder with public fields, filled by PanDao and passed between pages.
 */
package com.mirotro.zhuanpan.db;

/**
 * A wheel: its title and its items, separated by "," or "，".
 */
public class PanInfo {
    public int id;
    public String title;
    public String content;
}
