/*
 * Categories a release note is filed under; ReleaseNote groups its notes into one ReleaseNoteType
 * node per category present, in first-seen order rather than enum order.
 */
package cyderix.api.releases;

public enum NoteType {
    RecordType,
    APOTemplate,
    ASI,
    Batch,
    CommunicationManager,
    ConditionType,
    ConsoleConfiguration,
    ContentCustomization,
    EventManager,
    ExpressionBuilder,
    FromPortletDesigner,
    MeetingCalendars,
    InspectionType,
    MenuNavigation,
    Portlet,
    PublicUser,
    ServerConstant,
    Scripts,
    StandardChoices,
    StandardComments,
    TaskSpecificInfo,
    TextSettings,
    TimeAccounting,
    User,
    UserGroup,
    Workflow,
    LicenseProfessional, Others
}
