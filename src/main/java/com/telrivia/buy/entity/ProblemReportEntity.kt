/*
 * Holds a single pic string, which stays null until set.
 */
package com.telrivia.buy.entity

class ProblemReportEntity {
    var pic: String? = null
}
