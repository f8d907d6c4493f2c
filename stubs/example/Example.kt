// Stand-in for the host's part: builds the trees its parser would, runs the inspections and applies the fixes.
package example

import com.intellij.codeInspection.InspectionManager
import com.intellij.database.model.TrigEvent
import com.intellij.sql.dialects.Dbms
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.inspections.SqlRedundantLimitInspection
import com.intellij.sql.inspections.SqlTriggerTransitionInspection
import com.intellij.sql.inspections.SqlUnusedCteInspection
import com.intellij.sql.psi.*
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_ARGUMENT_LIST
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TOP_CLAUSE
import com.intellij.sql.psi.impl.SqlCreateTriggerStatementWithFakeTables
import com.intellij.sql.psi.impl.SqlCreateTriggerStatementWithFakeTables.FakeSynonym
import com.intellij.sql.psi.impl.TriggerCorrelationKind

/** Lists each problem as the text it marks and its message, applies the fixes, then lists the SQL left. */
fun inspect(file: SqlFile): String {
  val inspections = listOf(SqlRedundantLimitInspection(), SqlTriggerTransitionInspection(), SqlUnusedCteInspection())
  val problems = inspections.flatMap { it.checkFile(file, InspectionManager(), false) }
  val lines = problems.map { problem ->
    val text = problem.psiElement.text
    (problem.range?.let { text.substring(it.startOffset, it.endOffset) } ?: text) + ": " + problem.description
  }
  // Every fix of every problem is applied in turn, with no user choice, after all problems are
  // found and listed, unlike the IDE, where a quick fix runs only when the user picks it.
  problems.forEach { problem -> problem.fixes.forEach { it.applyFix(problem) } }
  return (lines + file.children.map { it.text }).joinToString("\n")
}

fun exampleFile(): SqlFile {
  val a = SqlQueryDefinition("a AS (", SqlQueryExpression("SELECT 1"), ")")
  val old = SqlAsExpression(SqlReferenceExpression("OLD", FakeSynonym(TriggerCorrelationKind.OLD)), "AS o")
  return SqlFile(
    SqlLanguageDialectEx(Dbms(false)),
    SqlQueryExpression("SELECT 1 WHERE", SqlUnaryExpression("EXISTS", SqlParenthesizedExpression("(", SqlQueryExpression("SELECT 1 FROM t", SqlLimitClause("LIMIT 1")), ")"))),
    SqlQueryExpression("SELECT", SqlFunctionCallExpression("exists", SqlExpressionList("(", SqlQueryExpression("SELECT", SqlLimitClause("TOP 1", type = SQL_TOP_CLAUSE), "x FROM t"), ")", type = SQL_ARGUMENT_LIST))),
    SqlCreateTriggerStatementWithFakeTables(listOf(TrigEvent.INSERT), "CREATE TRIGGER g AFTER INSERT ON t FOR EACH ROW", SqlQueryExpression("SELECT", SqlReferenceExpression("o", old), ". x FROM", old)),
    SqlWithQueryExpression(SqlWithClause("WITH", a, ",", SqlQueryDefinition("b AS (", SqlQueryExpression("SELECT 2"), ")")), SqlQueryExpression("SELECT * FROM", SqlReferenceExpression("a", a)))
  )
}

fun main() = println(inspect(exampleFile()))
