// Stand-in for the host IDE's reference search: the references in the scope that resolve to the element.
package com.intellij.psi.search.searches

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.search.LocalSearchScope

object ReferencesSearch {
  /**
   * Finds only tree elements that are themselves PsiReference instances.
   */
  fun search(element: PsiElement, scope: LocalSearchScope) =
    scope.element.walk().filterIsInstance<PsiReference>().filter { it.resolve() == element }

  private fun PsiElement.walk(): Sequence<PsiElement> = sequenceOf(this) + children.asSequence().flatMap { it.walk() }
}
