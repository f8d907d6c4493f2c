/*
 * Runs one SQL inspection over a file. checkFile builds a visitor from the constructor's factory,
 * giving it the manager, the file's dialect, a fresh list and the on-the-fly flag. It then lets
 * the file accept that visitor and returns the list once the walk ends. visitElement walks every
 * child, so an override that skips it stops the walk below that node.
 */
package com.intellij.sql.inspections

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.psi.PsiElement
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.psi.SqlFile
import com.intellij.sql.psi.SqlVisitor

abstract class SqlInspectionBase(
  private val myVisitorFactory: (InspectionManager, SqlLanguageDialectEx, MutableList<ProblemDescriptor>, Boolean) -> SqlAnnotationVisitor
) {
  fun checkFile(file: SqlFile, manager: InspectionManager, isOnTheFly: Boolean): List<ProblemDescriptor> {
    val result = mutableListOf<ProblemDescriptor>()
    file.accept(myVisitorFactory(manager, file.dialect, result, isOnTheFly))
    return result
  }

  open class SqlAnnotationVisitor(
    val myManager: InspectionManager,
    dialect: SqlLanguageDialectEx,
    private val myResult: MutableList<out ProblemDescriptor>
  ) : SqlVisitor() {
    /**
     * The out-projected list cannot be added to without this cast; checkFile always passes a
     * MutableList<ProblemDescriptor>, so the add holds.
     */
    @Suppress("UNCHECKED_CAST")
    fun addDescriptor(descriptor: ProblemDescriptor) {
      (myResult as MutableList<ProblemDescriptor>).add(descriptor)
    }

    override fun visitElement(element: PsiElement) {
      element.children.forEach { it.accept(this) }
    }
  }
}
