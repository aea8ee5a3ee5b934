package co.il.cybevel.group.consumers.entities.survey

/**
 * What finishing a survey gives; EndSurveyResponse.rewardType holds the ordinal.
 */
enum class SurveyRewardType {
    /**
     * The ordinal is the wire value (None 0, Points 1, Link 2), so reordering or inserting entries
     * changes its meaning.
     */
    None,
    Points,
    Link
}
