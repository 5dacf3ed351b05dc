/*
 * Pairs an origin stop with a destination stop and keeps a private index with them.
 */
package com.meltalin.common.model.simple

class StopPair(
    val originStop: SimpleStop,
    val destinationStop: SimpleStop,
    private val index: Int)
