package com.pribevo.ashouzhang.model;

/**
 * A book's diaries as once kept locally under the book id in SP; the screens only create and
 * parse it.
 */
public class RecordBean {
}
