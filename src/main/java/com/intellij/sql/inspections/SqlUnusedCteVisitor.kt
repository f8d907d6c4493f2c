/*
 * Reports common table expressions in a WITH query that nothing in the surrounding statement uses.
 * Each query definition with a body is searched for references within the WITH clause's parent, or
 * the clause itself if it has none; a definition whose references all point back at itself is
 * reported as unused, with the drop-definition fix and highlighted over its name.
 */
package com.intellij.sql.inspections

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.search.LocalSearchScope
import com.intellij.psi.search.searches.ReferencesSearch
import com.intellij.sql.SqlBundle
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlWithQueryExpression
import com.intellij.sql.psi.impl.SqlReturningExpressionImpl

class SqlUnusedCteVisitor(
  manager: InspectionManager,
  private val dialect: SqlLanguageDialectEx,
  result: MutableList<out ProblemDescriptor>,
  private val onTheFly: Boolean
) : SqlInspectionBase.SqlAnnotationVisitor(manager, dialect, result) {

  override fun visitSqlWithQueryExpression(o: SqlWithQueryExpression) {
    super.visitSqlWithQueryExpression(o)

    val withClause = o.withClause
    // A WITH clause with no main query is left unchecked.
    if (o.expression == null) return

    // The parent spans both the definitions and the main query, so a use in either one counts.
    val scope = withClause.parent ?: withClause

    withClause.queryDefinitions
      .filter { queryDef ->
        val queryBody = queryDef.expression
        // On PostgreSQL a definition whose body is a SqlReturningExpressionImpl is skipped and
        // never reported.
        queryBody != null && !shouldSkipQueryDef(queryBody)
      }
      .filter { queryDef ->
        ReferencesSearch
          .search(queryDef, LocalSearchScope(scope))
          .asIterable()
          .none { it.element != queryDef }
      }
      .forEach {
        // The range is the name's range inside the definition, so only the name is highlighted.
        reportProblem(it, it.nameElement?.textRangeInParent, SqlUnusedCteInspection.Holder.DROP_QUERY_DEFINITION_FIX)
      }
  }

  private fun shouldSkipQueryDef(queryBody: SqlExpression): Boolean =
    dialect.dbms.isPostgres && queryBody is SqlReturningExpressionImpl


  private fun reportProblem(element: PsiElement, range: TextRange?, fix: LocalQuickFix) {
    val message = SqlBundle.message("inspection.message.unused.common.table.expression")

    addDescriptor(myManager.createProblemDescriptor(element, range, message, ProblemHighlightType.LIKE_UNUSED_SYMBOL, onTheFly, fix))
  }

}
