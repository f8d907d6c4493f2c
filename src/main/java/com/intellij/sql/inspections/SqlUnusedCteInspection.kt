/*
 * Runs SqlUnusedCteVisitor. Its fix removes one query definition, or the whole WITH clause when
 * that clause holds only this definition.
 */
package com.intellij.sql.inspections

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.sql.psi.SqlWithClause

class SqlUnusedCteInspection : SqlInspectionBase(::SqlUnusedCteVisitor) {
  object Holder {
    val DROP_QUERY_DEFINITION_FIX = object : LocalQuickFix {
      override fun applyFix(descriptor: ProblemDescriptor) {
        val definition = descriptor.psiElement
        val clause = definition.parent as SqlWithClause
        if (clause.queryDefinitions.size == 1) return clause.delete()
        val siblings = clause.children
        val index = siblings.indexOf(definition)
        (siblings.getOrNull(index + 1) ?: siblings[index - 1]).delete()
        definition.delete()
      }
    }
  }
}
