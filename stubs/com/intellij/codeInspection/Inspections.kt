// Stand-in for the host IDE's inspection API: a problem is a plain value with its fixes.
package com.intellij.codeInspection

import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement

enum class ProblemHighlightType { GENERIC_ERROR_OR_WARNING, WARNING, LIKE_UNUSED_SYMBOL }

interface LocalQuickFix {
  fun applyFix(descriptor: ProblemDescriptor)

  companion object {
    val EMPTY_ARRAY = emptyArray<LocalQuickFix>()
  }
}

class ProblemDescriptor(val psiElement: PsiElement, val range: TextRange?, val description: String, val fixes: Array<out LocalQuickFix>)

/**
 * All three overloads ignore highlightType and onTheFly, and the first drops endElement;
 * IntelliJ's descriptors keep the highlight type and the full span.
 */
class InspectionManager {
  fun createProblemDescriptor(startElement: PsiElement, endElement: PsiElement, description: String,
                              highlightType: ProblemHighlightType, onTheFly: Boolean, vararg fixes: LocalQuickFix) =
    ProblemDescriptor(startElement, null, description, fixes)

  fun createProblemDescriptor(element: PsiElement, description: String, onTheFly: Boolean,
                              fixes: Array<LocalQuickFix>, highlightType: ProblemHighlightType) =
    ProblemDescriptor(element, null, description, fixes)

  fun createProblemDescriptor(element: PsiElement, range: TextRange?, description: String,
                              highlightType: ProblemHighlightType, onTheFly: Boolean, vararg fixes: LocalQuickFix) =
    ProblemDescriptor(element, range, description, fixes)
}
