/*
 * Looks up a message key in the messages.SqlBundle resource bundle and fills its placeholders
 * using MessageFormat.
 */
package com.intellij.sql

import java.text.MessageFormat
import java.util.ResourceBundle

object SqlBundle {
  private val myBundle = ResourceBundle.getBundle("messages.SqlBundle")

  fun message(key: String, vararg params: Any?): String = MessageFormat.format(myBundle.getString(key), *params)
}
