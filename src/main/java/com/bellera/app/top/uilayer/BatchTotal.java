package com.bellera.app.top.uilayer;

/**
 * Counters of the batch a SPIN report was built from, handed to BatchManager.BatchTotalListener
 * with the report text. The amount entry screen reads none of them.
 */
public class BatchTotal {
}
