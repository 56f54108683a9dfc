package com.ixnerex.whitelabel.widget.model

data class WidgetDto(val widgets: List<Widget>?)
