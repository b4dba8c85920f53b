/*
 * Declares an empty listener interface that requires no methods from implementers.
 */
package com.telriro.premiumhelper.ui.phadsadapter

interface AdListener {
}
