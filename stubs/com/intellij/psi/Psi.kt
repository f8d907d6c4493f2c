// Stand-in for the host IDE's syntax tree: an element is built from parts, a string giving its space-separated tokens.
package com.intellij.psi

import com.intellij.openapi.util.TextRange

open class PsiElement(vararg parts: Any, val type: Any? = null) {
  private var myToken = ""
  lateinit var parent: PsiElement
  val children: MutableList<PsiElement> = parts.flatMap { part ->
    if (part is String) part.split(" ").map { token -> PsiElement().also { it.myToken = token } } else listOf(part as PsiElement)
  }.toMutableList()

  init {
    children.forEach { it.parent = this }
  }

  val text: String get() = if (children.isEmpty()) myToken else children.joinToString(" ") { it.text }
  val firstChild get() = children[0]
  val textRangeInParent: TextRange
    get() {
      val start = parent.children.takeWhile { it != this }.sumOf { it.text.length + 1 }
      return TextRange(start, start + text.length)
    }

  open fun accept(visitor: PsiElementVisitor) = visitor.visitElement(this)

  /**
   * Only unlinks the element from its parent's child list; IntelliJ's delete also edits the file's
   * text and needs a write action.
   */
  fun delete() {
    parent.children.remove(this)
  }
}

open class PsiFile(vararg parts: Any) : PsiElement(*parts)

open class PsiElementVisitor {
  open fun visitElement(element: PsiElement) {}
}

interface PsiReference {
  val element: PsiElement
  fun resolve(): PsiElement?
}
