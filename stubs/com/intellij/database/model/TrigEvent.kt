// Stand-in for the host IDE's trigger events.
package com.intellij.database.model

enum class TrigEvent { INSERT, UPDATE, DELETE }
