// Stand-in for the host IDE's text range.
package com.intellij.openapi.util

class TextRange(val startOffset: Int, val endOffset: Int)
