/*
 * Runs SqlRedundantLimitVisitor with BuiltinFunction EXISTS and the on-the-fly flag.
 */
package com.intellij.sql.inspections

import com.intellij.sql.dialects.BuiltinFunction

class SqlRedundantLimitInspection : SqlInspectionBase({ manager, dialect, result, onTheFly ->
  SqlRedundantLimitVisitor(manager, dialect, result, BuiltinFunction("EXISTS"), onTheFly)
})
