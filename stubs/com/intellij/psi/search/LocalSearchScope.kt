// Stand-in for the host IDE's search scope: one element's tree.
package com.intellij.psi.search

import com.intellij.psi.PsiElement

class LocalSearchScope(val element: PsiElement)
