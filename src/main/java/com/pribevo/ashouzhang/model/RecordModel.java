package com.pribevo.ashouzhang.model;

/**
 * One page of ViewPagerAdapter; a new instance is a blank page.
 */
public class RecordModel {
}
