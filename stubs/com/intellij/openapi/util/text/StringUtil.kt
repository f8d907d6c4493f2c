// Stand-in for the host IDE's string utilities.
package com.intellij.openapi.util.text

object StringUtil {
  fun toUpperCase(s: String) = s.uppercase()
}
