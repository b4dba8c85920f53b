/*
 * Declares an empty settings class that holds no state or behaviour.
 */
package com.telriro.premiumhelper.ui.phadsadapter

class AdSettings {
}
