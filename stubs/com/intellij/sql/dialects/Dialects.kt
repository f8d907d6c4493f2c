// Stand-in for the host IDE's SQL dialects.
package com.intellij.sql.dialects

data class BuiltinFunction(val name: String)

class Dbms(val isPostgres: Boolean)

class SqlLanguageDialectEx(val dbms: Dbms)
