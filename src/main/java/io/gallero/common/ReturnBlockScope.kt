package io.gallero.common

/**
 * Receiver of blocks whose failures are thrown as [Result.Failure] and returned as results.
 */
class ReturnBlockScope
