// Stand-in for the host IDE's tree utilities.
package com.intellij.psi.util

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

object PsiUtilCore {
  fun getElementType(element: PsiElement) = element.type
}

val PsiElement.elementType get() = type

object PsiTreeUtil {
  fun getParentOfType(element: PsiElement, vararg classes: Class<out PsiElement>): PsiElement? {
    var parent = element
    while (parent !is PsiFile) {
      parent = parent.parent
      if (classes.any { it.isInstance(parent) }) return parent
    }
    return null
  }
}
