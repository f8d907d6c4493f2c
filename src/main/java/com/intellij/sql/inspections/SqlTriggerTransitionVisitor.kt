/*
 * Warns when a trigger body refers to the OLD correlation row in a trigger fired only on INSERT,
 * or to the NEW row in one fired only on DELETE, since such a row is always empty. Each reference
 * inside a create or alter trigger statement is resolved to a FakeSynonym, its correlation kind is
 * mapped to the event that contradicts it, and that event is compared with the trigger's events.
 * Matches become warnings without quick fixes in the shared problem list.
 */
package com.intellij.sql.inspections

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.database.model.TrigEvent
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.SqlBundle
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.psi.SqlAsExpression
import com.intellij.sql.psi.SqlCreateTriggerStatement
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.impl.SqlAlterTriggerStatementWithFakeTables
import com.intellij.sql.psi.impl.SqlCreateTriggerStatementWithFakeTables.FakeSynonym
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.TriggerCorrelationKind

class SqlTriggerTransitionVisitor(manager: InspectionManager, dialect: SqlLanguageDialectEx, problems: MutableList<ProblemDescriptor>)
  : SqlInspectionBase.SqlAnnotationVisitor(manager, dialect, problems) {

  /**
   * Accepts a synonym reached directly or through one alias level: an AS expression whose inner
   * expression is itself a reference gets that reference resolved too; anything else yields null
   * and ends the visit.
   */
  private fun resolveCorrelation(ref: SqlReferenceExpression): FakeSynonym? {
    return when (val refTarget = ref.resolve()) {
      is FakeSynonym -> refTarget
      is SqlAsExpression -> (refTarget.expression as? SqlReferenceExpression)?.resolve() as? FakeSynonym
      else -> null
    }
  }

  override fun visitSqlReferenceExpression(o: SqlReferenceExpression) {
    super.visitSqlReferenceExpression(o)

    // References outside any trigger statement are dropped before resolving.
    val triggerStatement = PsiTreeUtil.getParentOfType(o, SqlCreateTriggerStatement::class.java, SqlAlterTriggerStatementWithFakeTables::class.java) ?: return
    val correlation = resolveCorrelation(o) ?: return

    // OLD rows don't exist for INSERT triggers, NEW rows don't exist for DELETE triggers
    val contradictoryEvent = when (correlation.correlationKind) {
      TriggerCorrelationKind.OLD -> TrigEvent.INSERT
      TriggerCorrelationKind.NEW -> TrigEvent.DELETE
      else -> return
    }

    val triggerEvents = SqlImplUtil.getTriggerEvents(triggerStatement)
    // singleOrNull makes this fire only for a trigger with exactly one event; an INSERT OR UPDATE
    // trigger using OLD gives null here and no warning.
    if (triggerEvents.singleOrNull() == contradictoryEvent) {
      val message = SqlBundle.message("inspection.message.will.always.be.empty", o.name)
      addDescriptor(myManager.createProblemDescriptor(o, message, false, LocalQuickFix.EMPTY_ARRAY, ProblemHighlightType.WARNING))
    }
  }
}
