/*
 * Drives the inspections end to end through inspect, which lists each problem and then the
 * statements left after the fixes. The tests check three cases. A LIMIT followed by an OFFSET
 * inside EXISTS is not reported. An OLD reference in a trigger on INSERT and DELETE is not
 * reported. A CTE whose query is a RETURNING expression is kept under Postgres but reported and
 * removed otherwise.
 */
package example

import com.intellij.database.model.TrigEvent.*
import com.intellij.psi.PsiElement
import com.intellij.sql.dialects.*
import com.intellij.sql.psi.*
import com.intellij.sql.psi.impl.*
import com.intellij.sql.psi.impl.SqlCreateTriggerStatementWithFakeTables.FakeSynonym
import org.junit.Assert.assertEquals
import org.junit.Test

class InspectionsTest {
  /**
   * Wraps one statement in a file whose dialect is Postgres only when the flag is true.
   */
  private fun inspect(postgres: Boolean, statement: PsiElement) = inspect(SqlFile(SqlLanguageDialectEx(Dbms(postgres)), statement))

  @Test
  fun example() = assertEquals("""LIMIT 1: LIMIT clause is redundant here
TOP 1: TOP clause is redundant here
o: o will always be empty
OLD: OLD will always be empty
b: Unused common table expression
SELECT 1 WHERE EXISTS ( SELECT 1 FROM t )
SELECT exists ( SELECT x FROM t )
CREATE TRIGGER g AFTER INSERT ON t FOR EACH ROW SELECT o . x FROM OLD AS o
WITH a AS ( SELECT 1 ) SELECT * FROM a""", inspect(exampleFile()))

  @Test
  fun limitKeptWithOffset() {
    val query = SqlQueryExpression("SELECT 1", SqlLimitClause("LIMIT 1"), SqlOffsetClause("OFFSET", SqlExpression("2")))
    assertEquals("EXISTS ( SELECT 1 LIMIT 1 OFFSET 2 )", inspect(false, SqlUnaryExpression("EXISTS", SqlParenthesizedExpression("(", query, ")"))))
  }

  @Test
  fun oldKeptInInsertOrDeleteTrigger() {
    val old = SqlReferenceExpression("OLD", FakeSynonym(TriggerCorrelationKind.OLD))
    assertEquals("OLD", inspect(false, SqlCreateTriggerStatementWithFakeTables(listOf(INSERT, DELETE), old)))
  }

  @Test
  fun returningCteReportedExceptUnderPostgres() {
    fun cte() = SqlWithQueryExpression(
      SqlWithClause("WITH", SqlQueryDefinition("d AS (", SqlReturningExpressionImpl("DELETE RETURNING *"), ")")), SqlQueryExpression("SELECT 1"))
    assertEquals("WITH d AS ( DELETE RETURNING * ) SELECT 1", inspect(true, cte()))
    // Here d is the clause's only definition, so the fix deletes the whole WITH clause and leaves
    // SELECT 1.
    assertEquals("d: Unused common table expression\nSELECT 1", inspect(false, cte()))
  }
}
