package co.il.cybevel.group.consumers.registration

internal object EmailFragmentKeys {
    const val emailArgKey = "EMAIL"
    const val isRegisteredArgKey = "IS_REGISTERED"
}
