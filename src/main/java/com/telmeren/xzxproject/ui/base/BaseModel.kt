package com.telmeren.xzxproject.ui.base

/**
 * Marker for every contract's model; the models declare their own requests.
 */
interface BaseModel
