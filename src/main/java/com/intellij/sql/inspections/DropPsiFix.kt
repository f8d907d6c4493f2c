/*
 * Provides one shared quick fix that removes the problem's element from its parent.
 */
package com.intellij.sql.inspections

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor

class DropPsiFix : LocalQuickFix {
  override fun applyFix(descriptor: ProblemDescriptor) = descriptor.psiElement.delete()

  companion object {
    val INSTANCE = DropPsiFix()
  }
}
