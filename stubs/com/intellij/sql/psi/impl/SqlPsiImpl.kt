// Stand-in for the host IDE's trigger and RETURNING node kinds.
package com.intellij.sql.psi.impl

import com.intellij.database.model.TrigEvent
import com.intellij.psi.PsiElement
import com.intellij.sql.psi.SqlCreateTriggerStatement
import com.intellij.sql.psi.SqlExpression

enum class TriggerCorrelationKind { OLD, NEW }

class SqlReturningExpressionImpl(vararg parts: Any) : SqlExpression(*parts)

class SqlCreateTriggerStatementWithFakeTables(val events: List<TrigEvent>, vararg parts: Any) : SqlCreateTriggerStatement(*parts) {
  class FakeSynonym(val correlationKind: TriggerCorrelationKind) : PsiElement()
}

class SqlAlterTriggerStatementWithFakeTables(val events: List<TrigEvent>, vararg parts: Any) : PsiElement(*parts)

object SqlImplUtil {
  fun getTriggerEvents(statement: PsiElement) =
    (statement as? SqlAlterTriggerStatementWithFakeTables)?.events ?: (statement as SqlCreateTriggerStatementWithFakeTables).events
}
