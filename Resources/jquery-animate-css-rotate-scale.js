/*
 * For the page that PanelDataTable's "Export html" writes: lets .animate() step the "rotate"
 * property of jquery-css-transform.js, relative values included, e.g.
 * $(el).animate({rotate: '+=-40deg'}, 0) turns the element 40 degrees further to the left.
 */
(function ($) {
    $.fx.step.rotate = function (fx) {
        $.cssHooks.rotate.set(fx.elem, fx.now + fx.unit);
    };
})(jQuery);
