package com.jaldador.Services.bean;

import java.io.Serializable;

/**
 * One water meter found by its code. Only the number of rows found is read.
 */
public class SearchWaterBean implements Serializable {
}
