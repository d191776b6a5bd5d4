/*
 * Target values for one metric: each field is read from the key named in its annotation; every
 * field defaults to null, except attributes, which defaults to an empty list.
 */
package `in`.lansavik.android.base.model.performance.key.metrics

import nc.c_2

data class Target(
        @c_2("value")
        val value: Number? = null,

        @c_2("progress_type")
        val progressType: String? = null,

        @c_2("expected_progress")
        val expected: Number? = null,

        @c_2("percentage")
        val percentage: Number? = null,

        @c_2("attributes")
        val attributes: List<Attributes> = ArrayList()
        )
