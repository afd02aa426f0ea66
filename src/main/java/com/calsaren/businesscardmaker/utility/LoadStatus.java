package com.calsaren.businesscardmaker.utility;

/** The state of a load reported through poster.Resource. */
public enum LoadStatus {
    SUCCESS,
    ERROR,
    LOADING
}
