// Stand-in for the host IDE's SQL syntax tree: the node kinds that the inspections name, built as its parser would.
package com.intellij.sql.psi

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiReference
import com.intellij.sql.dialects.BuiltinFunction
import com.intellij.sql.dialects.SqlLanguageDialectEx

object SqlCommonKeywords {
  const val SQL_EXISTS = "EXISTS"
}

object SqlCompositeElementTypes {
  val SQL_ARGUMENT_LIST = Any()
  val SQL_TOP_CLAUSE = Any()
}

open class SqlVisitor : PsiElementVisitor() {
  open fun visitSqlQueryExpression(o: SqlQueryExpression) = visitElement(o)
  open fun visitSqlWithQueryExpression(o: SqlWithQueryExpression) = visitElement(o)
  open fun visitSqlReferenceExpression(o: SqlReferenceExpression) = visitElement(o)
}

class SqlFile(val dialect: SqlLanguageDialectEx, vararg statements: PsiElement) : PsiFile(*statements)

open class SqlExpression(vararg parts: Any) : PsiElement(*parts)

class SqlQueryExpression(vararg parts: Any) : SqlExpression(*parts) {
  val limitClauses get() = children.filterIsInstance<SqlLimitClause>()
  val offsetClauses get() = children.filterIsInstance<SqlOffsetClause>()
  /**
   * A visitor that is not a SqlVisitor throws ClassCastException here; IntelliJ's SQL nodes send
   * other visitors to visitElement instead.
   */
  override fun accept(visitor: PsiElementVisitor) = (visitor as SqlVisitor).visitSqlQueryExpression(this)
}

class SqlWithQueryExpression(vararg parts: Any) : SqlExpression(*parts) {
  val withClause get() = firstChild as SqlWithClause
  val expression get() = children.filterIsInstance<SqlExpression>().firstOrNull()
  override fun accept(visitor: PsiElementVisitor) = (visitor as SqlVisitor).visitSqlWithQueryExpression(this)
}

class SqlWithClause(vararg parts: Any) : PsiElement(*parts) {
  val queryDefinitions get() = children.filterIsInstance<SqlQueryDefinition>()
}

class SqlQueryDefinition(vararg parts: Any) : PsiElement(*parts) {
  val nameElement get() = children.firstOrNull()
  val expression get() = children.filterIsInstance<SqlExpression>().firstOrNull()
}

class SqlLimitClause(vararg parts: Any, type: Any? = null) : PsiElement(*parts, type = type)

class SqlOffsetClause(vararg parts: Any) : PsiElement(*parts) {
  val offsetExpression get() = children.filterIsInstance<SqlExpression>().firstOrNull()
}

class SqlParenthesizedExpression(vararg parts: Any) : SqlExpression(*parts)

class SqlUnaryExpression(vararg parts: Any) : SqlExpression(*parts) {
  val opSign get() = firstChild.text.uppercase()
}

class SqlExpressionList(vararg parts: Any, type: Any? = null) : PsiElement(*parts, type = type)

class SqlFunctionCallExpression(vararg parts: Any) : SqlExpression(*parts) {
  val functionDefinition get() = BuiltinFunction(firstChild.text.uppercase())
}

class SqlAsExpression(vararg parts: Any) : SqlExpression(*parts) {
  val expression get() = firstChild
}

class SqlReferenceExpression(val name: String, private val myTarget: PsiElement?) : SqlExpression(name), PsiReference {
  override val element get() = this
  /**
   * Returns the target fixed at construction, whatever the name; the IDE's SQL references resolve
   * by looking up their name in scope.
   */
  override fun resolve() = myTarget
  override fun accept(visitor: PsiElementVisitor) = (visitor as SqlVisitor).visitSqlReferenceExpression(this)
}

open class SqlCreateTriggerStatement(vararg parts: Any) : PsiElement(*parts)
