/*
 * Picks the recruitment data source for callers and holds the canned JSON bodies that
 * FakeRecruitmentRepository parses into response models. getRepository reads the private useMock
 * flag on each call, and nothing here reassigns it after it starts as false. The config JSON holds
 * four date filters with only MTD marked default, two pie charts, three metric codes and a
 * Self/Team selector whose Team choice adds a user_hierarchy input. The graph and pipeline JSON
 * share the grouped shape keyed by last_state, and only the pipeline one adds a per-group percent
 * and sets summary to "true".
 */
package app.recruitment.dashboard

import `in`.lansavik.android.base.recruitment.repository.RecruitmentRepositoryImpl

/**
 * Toggle mock data for recruitment dashboard.
 *
 * Explicitly set [useMock] to true/false here:
 *   - true  → uses [FakeRecruitmentRepository] with server-like mock responses (for development)
 *   - false → uses the real [RecruitmentRepositoryImpl]
 */
object RecruitmentMockData {

    // ─── TOGGLE: set to true to use mock data, false for real API ───
    private var useMock = false

    // ─── GETTER: returns the appropriate data source based on toggle ───
    fun getRepository(): RecruitmentDataSource {
        // Builds a new instance on every call with nothing cached, so each caller gets its own
        // source. A source already returned keeps its type even if useMock changes later, and only
        // calls made afterwards see the new value.
        return if (useMock) FakeRecruitmentRepository() else RecruitmentRepositoryImpl()
    }

    // ═══════════════════════════════════════════════════════════════
    //  Mock JSON responses
    // ═══════════════════════════════════════════════════════════════

    /** Dashboard config (RecruitmentDashboardApiResponse) */
    fun getDashboardConfigJson(): String = """
        {
          "status": 200,
          "response": {
            "enabled": true,
            "code": "insurance_recruitment_by_state_agent_recruitment",
            "primary_section": {
              "filters": [
                {
                  "name": "Today",
                  "code": "created_today",
                  "default": false
                },
                {
                  "name": "WTD",
                  "code": "created_wtd",
                  "default": false
                },
                {
                  "name": "MTD",
                  "code": "created_mtd",
                  "default": true
                },
                {
                  "name": "YTD",
                  "code": "created_ytd",
                  "default": false
                }
              ],
              "name": "Pipeline Distribution",
              "type": "group_by",
              "card_type": "bar",
              "group_by": [
                {
                  "type": "standard-dimension",
                  "name": "vo-state",
                  "code": "last_state"
                }
              ],
              "show_percentage": "true",
              "dashboard_link": {
                "show_new": true,
                "name": "Recruitment Dashboard",
                "code": "recruitment_dashboard",
                "type": "isoln_dashboard"
              },
              "charts": [
                {
                  "name": "By state",
                  "code": "by_state",
                  "card_type": "graph",
                  "graph_type": "pie",
                  "group_by": [
                    {
                      "type": "standard-dimension",
                      "code": "last_state",
                      "path": "last_state"
                    }
                  ]
                },
                {
                  "name": "By Score",
                  "code": "by_score",
                  "card_type": "graph",
                  "graph_type": "pie",
                  "group_by": [
                    {
                      "type": "attribute",
                      "code": "recruitment_bucket",
                      "path": "recruitment_bucket"
                    }
                  ]
                }
              ]
            },
            "key_metrics": {
              "name": "Key Metrics",
              "code": "metrics",
              "metrics": [
                "sherlock_ExternalRecruitmentLeads_qdqozgrz9j",
                "sherlock_FOD_x15gqoobn",
                "sherlock_RecruitmentLeadCount_d87pandy7"
              ]
            },
            "hide_hello_card": false
          },
          "filters": [
            {
              "name": "Self or Team",
              "hint": "Self or Team",
              "type": "sifg",
              "code": "user",
              "sifg_options": {
                "selection": {
                  "type": "code_name_spinner",
                  "code": "user",
                  "hint": "Self or Team",
                  "code_name_spinner_options": [
                    {
                      "code": "self",
                      "name": "Self"
                    },
                    {
                      "code": "Team",
                      "name": "Team"
                    }
                  ],
                  "value": "self"
                },
                "inputs": {
                  "Team": [
                    {
                      "type": "user_hierarchy",
                      "code": "user_id",
                      "hint": "User"
                    }
                  ]
                }
              }
            }
          ]
        }
    """.trimIndent()

    /** Graph view — Pipeline distribution chart (RecruitmentCardsApiResponse) */
    fun getPipelineGraphJson(): String = """
        {
          "response": {
            "type": "grouped",
            "group_by_key": "",
            "group_by_name": "last_state",
            "group_by_data_type": "STRING",
            "metrics": [],
            "total_records_count": 5,
            "grouped_record_sets": [
              {
                "type": "terminal",
                "group_by_key": {
                  "code": "prospects",
                  "name": "Prospects"
                },
                "value": 7,
                "drilldown_filters": {
                  "last_state": {
                    "type": "standard-dimension",
                    "operator": "IN",
                    "operand": {
                      "values": [
                        "agent_recruitment_new",
                        "j22hk9n7a9",
                        "f0j12j4frk"
                      ],
                      "type": "multi"
                    },
                    "standardDimension": "last_state"
                  },
                  "created_date": {
                    "type": "standard-dimension",
                    "standardDimension": "created_date",
                    "operator": "RANGE",
                    "operand": {
                      "type": "range",
                      "from": "2024-02-01 00:00:00",
                      "to": "2024-02-29 23:59:59"
                    }
                  },
                  "module_code": {
                    "type": "standard-dimension",
                    "standardDimension": "module_code",
                    "operator": "EQ",
                    "operand": {
                      "type": "single",
                      "value": "agent_recruitment"
                    }
                  }
                }
              },
              {
                "type": "terminal",
                "group_by_key": {
                  "code": "document",
                  "name": "Document Collection"
                },
                "value": 0,
                "drilldown_filters": {
                  "last_state": {
                    "type": "standard-dimension",
                    "operator": "IN",
                    "operand": {
                      "values": [
                        "tyxl1hf8d"
                      ],
                      "type": "multi"
                    },
                    "standardDimension": "last_state"
                  },
                  "created_date": {
                    "type": "standard-dimension",
                    "standardDimension": "created_date",
                    "operator": "RANGE",
                    "operand": {
                      "type": "range",
                      "from": "2024-02-01 00:00:00",
                      "to": "2024-02-29 23:59:59"
                    }
                  },
                  "module_code": {
                    "type": "standard-dimension",
                    "standardDimension": "module_code",
                    "operator": "EQ",
                    "operand": {
                      "type": "single",
                      "value": "agent_recruitment"
                    }
                  }
                }
              }
            ]
          },
          "view": "graph",
          "page": "graph",
          "summary": "false",
          "status": 200
        }
    """.trimIndent()

    /** Pipeline view — funnel list (RecruitmentCardsApiResponse) */
    fun getPipelineViewJson(): String = """
        {
          "response": {
            "type": "grouped",
            "group_by_key": "",
            "group_by_name": "last_state",
            "group_by_data_type": "STRING",
            "metrics": [],
            "total_records_count": 5,
            "grouped_record_sets": [
              {
                "type": "terminal",
                "group_by_key": {
                  "code": "prospects",
                  "name": "Prospects"
                },
                "value": 7,
                "drilldown_filters": {
                  "last_state": {
                    "type": "standard-dimension",
                    "operator": "IN",
                    "operand": {
                      "values": [
                        "agent_recruitment_new",
                        "j22hk9n7a9",
                        "f0j12j4frk"
                      ],
                      "type": "multi"
                    },
                    "standardDimension": "last_state"
                  },
                  "created_date": {
                    "type": "standard-dimension",
                    "standardDimension": "created_date",
                    "operator": "RANGE",
                    "operand": {
                      "type": "range",
                      "from": "2024-02-01 00:00:00",
                      "to": "2024-02-29 23:59:59"
                    }
                  },
                  "module_code": {
                    "type": "standard-dimension",
                    "standardDimension": "module_code",
                    "operator": "EQ",
                    "operand": {
                      "type": "single",
                      "value": "agent_recruitment"
                    }
                  }
                },
                "percent": 46.67
              },
              {
                "type": "terminal",
                "group_by_key": {
                  "code": "first_interview",
                  "name": "1st Interview"
                },
                "value": 2,
                "drilldown_filters": {
                  "last_state": {
                    "type": "standard-dimension",
                    "operator": "IN",
                    "operand": {
                      "values": [
                        "rt7wnmyx",
                        "mmr9y46f0c"
                      ],
                      "type": "multi"
                    },
                    "standardDimension": "last_state"
                  },
                  "created_date": {
                    "type": "standard-dimension",
                    "standardDimension": "created_date",
                    "operator": "RANGE",
                    "operand": {
                      "type": "range",
                      "from": "2024-02-01 00:00:00",
                      "to": "2024-02-29 23:59:59"
                    }
                  },
                  "module_code": {
                    "type": "standard-dimension",
                    "standardDimension": "module_code",
                    "operator": "EQ",
                    "operand": {
                      "type": "single",
                      "value": "agent_recruitment"
                    }
                  }
                },
                "percent": 13.33
              }
            ]
          },
          "view": "pipeline_view",
          "page": "pipeline_view",
          "summary": "true",
          "status": 200
        }
    """.trimIndent()
}
