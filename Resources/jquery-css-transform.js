/*
 * For the page that PanelDataTable's "Export html" writes: lets jQuery read and set an element's
 * CSS rotation as the property "rotate" (in deg), kept in the element's data and drawn as a CSS
 * transform. Example: $(el).css('rotate', '-40deg') gives transform: rotate(-40deg).
 */
(function ($) {
    $.cssHooks.rotate = {
        get: function (elem) {
            return ($.data(elem, 'rotate') || 0) + 'deg';
        },
        set: function (elem, valor) {
            var grados = parseFloat(valor) || 0;
            $.data(elem, 'rotate', grados);
            elem.style.transform = 'rotate(' + grados + 'deg)';
        }
    };
})(jQuery);
