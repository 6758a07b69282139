package com.valrarix.st1.adapter.snepi.data;

/**
 * A row of a sectioned list: a section header or an entry.
 */
public interface Item {
}
