package com.pribevo.ashouzhang.model;

/**
 * An element of the editor's record list; the editor only declares the list.
 */
public class RecordDataTemp {
}
