package com.example.imagepicker.features;

/** Whether a camera shot returns at once (ALL) or is added to the list to pick from (NONE). */
public enum ReturnMode {
    NONE, ALL
}
