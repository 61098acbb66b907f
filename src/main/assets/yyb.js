/* Bridge between the game page and the app. Injected on every page start, so it must be safe to run more than once. The app calls YYB.yyb* ; the page calls YYB.login/pay/roleLogin/roleCreate/roleUpgrade, which go to the Java bridge "ysdk". Events reach the page through window.onYybEvent(name, data) and a "yyb" CustomEvent on window whose detail is {name, data}; name is login (data is {errcode, errmsg, data: {openid, timestamp, sign}}), paySuccess, payCancel or switchAccount. */
window.YYB = window.YYB || (function () {
    function emit(name, data) {
        if (typeof window.onYybEvent === 'function') {
            try { window.onYybEvent(name, data); } catch (e) { if (window.console) { console.error(e); } }
        }
        try {
            var ev;
            if (typeof window.CustomEvent === 'function') {
                ev = new CustomEvent('yyb', { detail: { name: name, data: data } });
            } else {
                ev = document.createEvent('CustomEvent');
                ev.initCustomEvent('yyb', false, false, { name: name, data: data });
            }
            window.dispatchEvent(ev);
        } catch (e2) { }
    }
    function bridge() {
        return (typeof window.ysdk !== 'undefined') ? window.ysdk : null;
    }
    function str(obj) {
        return (typeof obj === 'string') ? obj : JSON.stringify(obj || {});
    }
    return {
        yybLoginCallback: function (res) {
            if (typeof res === 'string') {
                try { res = JSON.parse(res); } catch (e) { }
            }
            emit('login', res);
        },
        yybPaySuccess: function () { emit('paySuccess', null); },
        yybPayCancel: function () { emit('payCancel', null); },
        yybSwitchAccount: function () { emit('switchAccount', null); },
        login: function () {
            var b = bridge();
            if (b) { b.onLogin(); }
        },
        pay: function (obj) {
            var b = bridge();
            if (b) { b.onPay(str(obj)); }
        },
        roleLogin: function (obj) {
            var b = bridge();
            if (b) { b.onRoleLogin(str(obj)); }
        },
        roleCreate: function (obj) {
            var b = bridge();
            if (b) { b.onRoleCreate(str(obj)); }
        },
        roleUpgrade: function (obj) {
            var b = bridge();
            if (b) { b.onRoleUpgrade(str(obj)); }
        }
    };
})();
