/*
 * A Gson type token for parsing a JSON request body into a Lead.
 */
package `in`.lansavik.android.base.bulklist.ui

import com.google.gson.reflect.TypeToken

import `in`.lansavik.android.core.models.leads.Lead

internal class LeadTypeToken : TypeToken<Lead>() {}
