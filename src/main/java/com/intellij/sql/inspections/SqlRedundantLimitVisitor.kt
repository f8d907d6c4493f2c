/*
 * Flags a LIMIT or TOP clause inside a subquery whose result only feeds an EXISTS test, where a
 * row limit changes nothing about whether any row exists. The visitor recognises two shapes:
 * EXISTS written as a unary operator over a parenthesised query, and a function call whose
 * definition equals the given existsFunction. Both hand the query to reportQuery, which picks the
 * clause to blame, skips queries with an offset expression, and adds a problem carrying DropPsiFix
 * to the shared result list through addDescriptor.
 */
package com.intellij.sql.inspections

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.util.elementType
import com.intellij.psi.util.PsiUtilCore
import com.intellij.sql.SqlBundle
import com.intellij.sql.dialects.BuiltinFunction
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlExpressionList
import com.intellij.sql.psi.SqlFunctionCallExpression
import com.intellij.sql.psi.SqlLimitClause
import com.intellij.sql.psi.SqlOffsetClause
import com.intellij.sql.psi.SqlParenthesizedExpression
import com.intellij.sql.psi.SqlQueryExpression
import com.intellij.sql.psi.SqlUnaryExpression

class SqlRedundantLimitVisitor(manager: InspectionManager,
                               dialect: SqlLanguageDialectEx,
                               result: MutableList<ProblemDescriptor>,
                               private val existsFunction: BuiltinFunction,
                               private val onTheFly: Boolean)
  : SqlInspectionBase.SqlAnnotationVisitor(manager, dialect, result) {
  override fun visitSqlQueryExpression(o: SqlQueryExpression) {
    super.visitSqlQueryExpression(o)

    when (o.parent) {
      is SqlParenthesizedExpression -> {
        // The parentheses must sit directly under a unary expression with the EXISTS operator, as
        // in EXISTS (SELECT 1 FROM t LIMIT 1); any other parent ends the check.
        val unaryExpr = o.parent.parent as? SqlUnaryExpression ?: return
        if (unaryExpr.opSign == SqlCommonKeywords.SQL_EXISTS) {
          reportQuery(o)
        }
      }

      is SqlExpressionList -> {
        val expressionList = o.parent as SqlExpressionList
        // Expression lists occur in other places too, so only a call's argument list counts, and
        // the call must resolve to the same BuiltinFunction as existsFunction.
        if (PsiUtilCore.getElementType(expressionList) != SqlCompositeElementTypes.SQL_ARGUMENT_LIST) return
        val call = expressionList.parent as? SqlFunctionCallExpression ?: return
        if (call.functionDefinition == existsFunction) {
          reportQuery(o)
        }
      }
    }
  }

  private fun reportQuery(query: SqlQueryExpression) {
    // Only the first limit and the first offset clause are examined; a query without a limit
    // clause has nothing to report.
    var limitClause = query.limitClauses.firstOrNull() ?: return
    var offsetClause: SqlOffsetClause? = query.offsetClauses.firstOrNull()

    // check top clause
    if (limitClause.elementType == SqlCompositeElementTypes.SQL_TOP_CLAUSE) {
      // A TOP clause can hold its own limit and offset clauses: the inner limit becomes the
      // highlighted element, and the inner offset is used only when the query has no offset clause
      // of its own.
      val children = limitClause.children
      val innerLimitClause = children.filterIsInstance<SqlLimitClause>().firstOrNull()
      if (innerLimitClause != null) limitClause = innerLimitClause

      val innerOffsetClause = children.filterIsInstance<SqlOffsetClause>().firstOrNull()
      if (offsetClause == null) offsetClause = innerOffsetClause
    }

    // A present offset expression suppresses the report, while an offset clause lacking its
    // expression does not.
    if (offsetClause != null && offsetClause.offsetExpression != null) return

    // The message names the clause as written but in upper case, so top becomes TOP and limit
    // becomes LIMIT.
    val keyword = StringUtil.toUpperCase(limitClause.firstChild.text)
    val problem = SqlBundle.message("inspection.message.clause.redundant.here", keyword)
    addDescriptor(myManager.createProblemDescriptor(limitClause, limitClause, problem, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly, DropPsiFix.INSTANCE))
  }
}
