/*
 * Supplies Volx with the rows of a list adapter; Volx uses String.valueOf of each element as the
 * row's text.
 */
package com.ak41.mp3player.utils.volxfastscroll;

import java.util.List;

/**
 * An adapter that Volx can index: one text per row, in row order.
 */
public interface IVolxAdapter<T> {
    List<T> getList();
}
