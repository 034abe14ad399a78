/*
 * A Parcelable earnings report with two optional lists of label-value fields. Each has-check is
 * false both for null and for an empty list.
 */
package com.obvalin.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class JobEarningsReport(val formula_fields: List<FormulaField>?, val customer_formula_fields: List<FormulaField>?) : Parcelable {
    @Parcelize
    class FormulaField(val display_name: String?, val value: String?) : Parcelable

    fun hasFormulaFields() = !formula_fields.isNullOrEmpty()
    fun hasCustomerFormulaFields() = !customer_formula_fields.isNullOrEmpty()
}
