(function() {
  if (window.LizhiJSBridge) {
    return;
  }
  var callbacks = {};
  var events = {};
  var nextId = 1;
  window.LizhiJSBridge = {
    // A call of an app function: the app reads {"func", "params", "__callback_id"} from the prompt.
    call: function(func, params, callback) {
      var message = {func: func, params: params || {}};
      if (callback) {
        message.__callback_id = String(nextId++);
        callbacks[message.__callback_id] = callback;
      }
      prompt('LizhiJSBridge', JSON.stringify(message));
    },
    on: function(name, handler) {
      (events[name] = events[name] || []).push(handler);
    },
    _handleMessageFromLizhi: function(message) {
      var callback = callbacks[message.__callback_id];
      delete callbacks[message.__callback_id];
      if (callback) {
        callback(message.__params);
      }
    },
    _triggerEventsByName: function(name) {
      LizhiJSBridge._triggerEventsByNameAndArg(name);
    },
    _triggerEventsByNameAndArg: function(name, arg) {
      (events[name] || []).forEach(function(handler) {
        handler(arg);
      });
    }
  };
  document.dispatchEvent(new Event('LizhiJSBridgeReady'));
})();
