/*
 * Runs SqlTriggerTransitionVisitor; the on-the-fly flag is not passed on.
 */
package com.intellij.sql.inspections

class SqlTriggerTransitionInspection : SqlInspectionBase({ manager, dialect, result, _ ->
  SqlTriggerTransitionVisitor(manager, dialect, result)
})
